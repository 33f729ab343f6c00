/*
 * Sets up the HTTP routes and push channels of a web UI on a UISpark server, and binds each
 * display class to the notifier that sends it updates. init is the entry point. It configures the
 * box, gives it a route manager, mounts the push endpoint and the fixed page and resource routes,
 * then calls initDisplays. Each per-display helper mounts before, post and after handlers on
 * "/<name>/:displayId" and, except for the order template proxy, registers a push requester under
 * that same name. Every handler builds a new resource or requester for each request and calls
 * execute on it.
 */
package io.mitenix.monet.box.ui;

import io.mitenix.alexandria.ui.UI;
import io.mitenix.alexandria.ui.UISpark;
import io.mitenix.alexandria.ui.displays.DisplayRouteDispatcher;
import io.mitenix.alexandria.ui.displays.notifiers.ItemNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.alexandria.ui.displays.requesters.ItemPushRequester;
import io.mitenix.alexandria.ui.displays.requesters.ItemRequester;
import io.mitenix.alexandria.ui.displays.requesters.TemplatePushRequester;
import io.mitenix.alexandria.ui.displays.requesters.TemplateRequester;
import io.mitenix.alexandria.ui.resources.AssetResourceLoader;
import io.mitenix.alexandria.ui.services.push.PushService;
import io.mitenix.alexandria.ui.spark.resources.AfterDisplayRequest;
import io.mitenix.alexandria.ui.spark.resources.AssetResource;
import io.mitenix.alexandria.ui.spark.resources.AuthenticateCallbackResource;
import io.mitenix.alexandria.ui.spark.resources.BeforeDisplayRequest;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.AttachmentRenderer;
import io.mitenix.monet.box.ui.displays.ProgressDisplay;
import io.mitenix.monet.box.ui.displays.items.OrderTypeItem;
import io.mitenix.monet.box.ui.displays.notifiers.AttachmentRendererNotifier;
import io.mitenix.monet.box.ui.displays.notifiers.OrderTemplateNotifier;
import io.mitenix.monet.box.ui.displays.notifiers.OrderTemplateProxyNotifier;
import io.mitenix.monet.box.ui.displays.notifiers.ProgressDisplayNotifier;
import io.mitenix.monet.box.ui.displays.requesters.AttachmentRendererPushRequester;
import io.mitenix.monet.box.ui.displays.requesters.AttachmentRendererRequester;
import io.mitenix.monet.box.ui.displays.requesters.OrderTemplateProxyRequester;
import io.mitenix.monet.box.ui.displays.requesters.ProgressDisplayPushRequester;
import io.mitenix.monet.box.ui.displays.requesters.ProgressDisplayRequester;
import io.mitenix.monet.box.ui.displays.templates.AppTemplate;
import io.mitenix.monet.box.ui.displays.templates.CheckListWizardIndexEntry;
import io.mitenix.monet.box.ui.displays.templates.CheckListWizardStep;
import io.mitenix.monet.box.ui.displays.templates.CheckListWizardStepPackageFile;
import io.mitenix.monet.box.ui.displays.templates.Header;
import io.mitenix.monet.box.ui.displays.templates.OrderInputEditor;
import io.mitenix.monet.box.ui.displays.templates.OrderTemplate;
import io.mitenix.monet.box.ui.displays.templates.OrderTemplateProxy;
import io.mitenix.monet.box.ui.displays.templates.OrderTypesTemplate;
import io.mitenix.monet.box.ui.resources.HomeResource;
import io.mitenix.monet.box.ui.resources.OrderPageResource;
import io.mitenix.monet.box.ui.resources.OrderTemplateProxyResource;

/**
 * Holds only static methods and no fields of its own; notifierProvider, register and routeManager
 * are inherited from the UI base class.
 */
public class MonetElementsService extends UI {

    /**
     * The box is configured and given its route manager before any route is mounted, and the
     * display routes and notifier bindings are added last, through initDisplays.
     */
    public static void init(UISpark spark, MonetBox box, PushService pushService, DisplayRouteDispatcher routeDispatcher) {
        box.configuration();
        box.routeManager(routeManager(spark, routeDispatcher));

        // Single push endpoint served by the same pushService into which each display helper later
        // registers a named channel, so all displays share this one path.
        spark.route("/_alexandria/push").push(pushService);

        // The callback is mounted with and without the trailing slash so that either form of the
        // URL reaches the same resource; dropping one line would leave that form unmatched by this
        // mapping.
        spark.route("/authenticate-callback")
             .get(request -> new AuthenticateCallbackResource(request, notifierProvider()).execute());

        spark.route("/authenticate-callback/")
             .get(request -> new AuthenticateCallbackResource(request, notifierProvider()).execute());

        // The ":name" segment is the asset name; the loader lambda creates a new
        // AssetResourceLoader over the box on each call and returns whatever load yields for that
        // name.
        spark.route("/asset/:name")
             .get(request -> new AssetResource(name -> new AssetResourceLoader(box).load(name), request, notifierProvider()).execute());

        // Both "/alexandria/user" and the root path below build a HomeResource from the same box,
        // so the two URLs are served by one page resource.
        spark.route("/alexandria/user")
            .get(request -> new HomeResource(box, request, notifierProvider()).execute());

        spark.route("/")
            .get(request -> new HomeResource(box, request, notifierProvider()).execute());

        // The ":id" segment carries the order identifier that OrderPageResource reads from the
        // request.
        spark.route("/order/:id")
          .get(request -> new OrderPageResource(box, request, notifierProvider()).execute());

        // A POST on this longer path is routed separately from the
        // "/ordertemplateproxy/:displayId" handlers mounted in initOrderTemplate, because the
        // extra "personify" segment makes it a different route.
        spark.route("/ordertemplateproxy/:displayId/personify")
            .post(request -> new OrderTemplateProxyResource(box, request, notifierProvider()).execute());

        initDisplays(spark, pushService);
    }

    /**
     * Public so that display routes can be registered on their own with a given push service. The
     * helpers only add independent routes, and registerNotifiers runs after all of them.
     */
    public static void initDisplays(UISpark spark, PushService pushService) {
        initOrderTypesTemplate(spark, pushService);
        initOrderTemplate(spark, pushService);
        initOrderInputEditor(spark, pushService);
        initCheckListWizardStep(spark, pushService);
        initCheckListWizardIndexEntry(spark, pushService);
        initCheckListWizardStepPackageFile(spark, pushService);
        initProgressDisplay(spark, pushService);
        initAttachmentRenderer(spark, pushService);
        initAppTemplate(spark, pushService);
        initHeader(spark, pushService);
        initOrderTypeItem(spark, pushService);
        registerNotifiers();
    }


    /**
     * Maps each display class to the notifier type used for its updates. Displays with no custom
     * behaviour share the generic TemplateNotifier, the list item uses ItemNotifier, and the order
     * template, its proxy, the progress display and the attachment renderer each get a dedicated
     * notifier. This pairing should match the requester kind chosen for the same display in its
     * init helper.
     */
    private static void registerNotifiers() {
        register(TemplateNotifier.class).forDisplay(OrderTypesTemplate.class);
        register(OrderTemplateNotifier.class).forDisplay(OrderTemplate.class);
        register(OrderTemplateProxyNotifier.class).forDisplay(OrderTemplateProxy.class);
        register(TemplateNotifier.class).forDisplay(OrderInputEditor.class);
        register(TemplateNotifier.class).forDisplay(CheckListWizardStep.class);
        register(TemplateNotifier.class).forDisplay(CheckListWizardIndexEntry.class);
        register(TemplateNotifier.class).forDisplay(CheckListWizardStepPackageFile.class);
        register(ProgressDisplayNotifier.class).forDisplay(ProgressDisplay.class);
        register(AttachmentRendererNotifier.class).forDisplay(AttachmentRenderer.class);
        register(TemplateNotifier.class).forDisplay(AppTemplate.class);
        register(TemplateNotifier.class).forDisplay(Header.class);
        register(ItemNotifier.class).forDisplay(OrderTypeItem.class);
    }

    /**
     * Shows the pattern every helper follows: a before hook, a POST handled by a requester, and an
     * after hook, all on one path. A display with id "abc" posts to "/ordertypestemplate/abc", and
     * its push channel key is the same lowercase segment, "ordertypestemplate".
     */
    private static void initOrderTypesTemplate(UISpark spark, PushService pushService) {
        spark.route("/ordertypestemplate/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/ordertypestemplate/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/ordertypestemplate/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("ordertypestemplate", new TemplatePushRequester());
    }

    /**
     * Registers two displays: the order template, with a generic template requester and push
     * channel, and its proxy, with a dedicated requester.
     */
    private static void initOrderTemplate(UISpark spark, PushService pushService) {
        spark.route("/ordertemplate/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/ordertemplate/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/ordertemplate/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("ordertemplate", new TemplatePushRequester());

        // The proxy routes get the same before and after hooks, but no push channel is registered
        // for "ordertemplateproxy".
        spark.route("/ordertemplateproxy/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/ordertemplateproxy/:displayId").post(request -> new OrderTemplateProxyRequester(request, notifierProvider()).execute());
        spark.route("/ordertemplateproxy/:displayId").after(request -> new AfterDisplayRequest(request).execute());
    }

    /**
     * The order input editor uses the generic template requester and template push requester under
     * the "orderinputeditor" key.
     */
    private static void initOrderInputEditor(UISpark spark, PushService pushService) {
        spark.route("/orderinputeditor/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/orderinputeditor/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/orderinputeditor/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("orderinputeditor", new TemplatePushRequester());
    }

    /**
     * The checklist wizard step follows the generic template pattern; the path segment and push
     * key are both "checklistwizardstep".
     */
    private static void initCheckListWizardStep(UISpark spark, PushService pushService) {
        spark.route("/checklistwizardstep/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/checklistwizardstep/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/checklistwizardstep/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("checklistwizardstep", new TemplatePushRequester());
    }

    /**
     * The wizard index entry is a plain template display; its notifier binding in
     * registerNotifiers is TemplateNotifier, which matches this requester kind.
     */
    private static void initCheckListWizardIndexEntry(UISpark spark, PushService pushService) {
        spark.route("/checklistwizardindexentry/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/checklistwizardindexentry/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/checklistwizardindexentry/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("checklistwizardindexentry", new TemplatePushRequester());
    }

    /**
     * The wizard package-file step is another generic template display, keyed
     * "checklistwizardsteppackagefile" for both routing and push.
     */
    private static void initCheckListWizardStepPackageFile(UISpark spark, PushService pushService) {
        spark.route("/checklistwizardsteppackagefile/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/checklistwizardsteppackagefile/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/checklistwizardsteppackagefile/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("checklistwizardsteppackagefile", new TemplatePushRequester());
    }

    /**
     * The progress display uses its own requester and push requester pair instead of the generic
     * template ones, matching the ProgressDisplayNotifier bound to it.
     */
    private static void initProgressDisplay(UISpark spark, PushService pushService) {
        spark.route("/progressdisplay/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/progressdisplay/:displayId").post(request -> new ProgressDisplayRequester(request, notifierProvider()).execute());
        spark.route("/progressdisplay/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("progressdisplay", new ProgressDisplayPushRequester());
    }

    /**
     * The attachment renderer likewise has a dedicated requester and push requester, paired with
     * AttachmentRendererNotifier.
     */
    private static void initAttachmentRenderer(UISpark spark, PushService pushService) {
        spark.route("/attachmentrenderer/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/attachmentrenderer/:displayId").post(request -> new AttachmentRendererRequester(request, notifierProvider()).execute());
        spark.route("/attachmentrenderer/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("attachmentrenderer", new AttachmentRendererPushRequester());
    }

    /**
     * The app template is registered as a generic template display under the "apptemplate" key.
     */
    private static void initAppTemplate(UISpark spark, PushService pushService) {
        spark.route("/apptemplate/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/apptemplate/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/apptemplate/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("apptemplate", new TemplatePushRequester());
    }

    /**
     * The header follows the same generic template pattern, keyed "header".
     */
    private static void initHeader(UISpark spark, PushService pushService) {
        spark.route("/header/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/header/:displayId").post(request -> new TemplateRequester(request, notifierProvider()).execute());
        spark.route("/header/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("header", new TemplatePushRequester());
    }

    /**
     * An item display rather than a template: it uses ItemRequester and ItemPushRequester, which
     * pair with the ItemNotifier bound to OrderTypeItem.
     */
    private static void initOrderTypeItem(UISpark spark, PushService pushService) {
        spark.route("/ordertypeitem/:displayId").before(request -> new BeforeDisplayRequest(request).execute());
        spark.route("/ordertypeitem/:displayId").post(request -> new ItemRequester(request, notifierProvider()).execute());
        spark.route("/ordertypeitem/:displayId").after(request -> new AfterDisplayRequest(request).execute());
        pushService.register("ordertypeitem", new ItemPushRequester());
    }

}
