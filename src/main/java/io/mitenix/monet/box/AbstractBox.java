/*
 * Provides the lifecycle for a box. The constructor creates a scheduler and a registry of Souls
 * keyed by client id, and routes the global java.util.logging logger to a console handler. start()
 * calls initConnector, then runs beforeStart, startServices and afterStart, each on the owner
 * first when one is set and then on this box; stop() follows the same pattern with beforeStop,
 * stopServices and afterStop. startServices brings up the UI, the orders REST API and sentinels on
 * the scheduler, and leaves the other init hooks empty. Several steps cast this to MonetBox, so
 * they work only when the concrete box is one.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.http.AlexandriaSparkBuilder;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.scheduler.AlexandriaScheduler;
import io.mitenix.alexandria.ui.AlexandriaUiBox;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.UISpark;
import io.mitenix.alexandria.ui.UiElementsService;
import io.mitenix.alexandria.ui.services.AuthService;
import io.mitenix.alexandria.ui.services.TranslatorService;
import io.mitenix.alexandria.ui.services.push.PushService;
import io.mitenix.monet.box.ui.displays.RouteDispatcher;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public abstract class AbstractBox extends AlexandriaUiBox {

    protected MonetConfiguration configuration;
    private AlexandriaScheduler scheduler;
    /**
     * Keyed by client id; registering an id that is already present replaces its Soul.
     */
    protected Map<String, Soul> uiSouls;
    /**
     * Each of these runs, in the order added, whenever unregistering leaves the registry empty.
     */
    private List<SoulsClosed> soulsClosedListeners;
    private AuthService authService;
    private PushService pushService;

    public AbstractBox(MonetConfiguration configuration) {
        this.scheduler = new AlexandriaScheduler();
        this.uiSouls = new HashMap<>();
        this.soulsClosedListeners = new ArrayList<>();
        this.configuration = configuration;
        this.initJavaLogger();
    }

    public AbstractBox(String[] args) {
        this(new MonetConfiguration(args));
    }

    public MonetConfiguration configuration() {
        return configuration;
    }

    public Box put(Object o) {
        return this;
    }

    public abstract void beforeStart();

    /**
     * Each phase runs on the owner first, when one is set, so the owner's services are up before
     * this box's own hooks and services.
     */
    public Box start() {
        initConnector();
        if (owner != null) owner.beforeStart();
        beforeStart();
        if (owner != null) owner.startServices();
        startServices();
        if (owner != null) owner.afterStart();
        afterStart();
        return this;
    }

    public abstract void afterStart();

    public abstract void beforeStop();

    public void stop() {
        if (owner != null) owner.beforeStop();
        beforeStop();
        if (owner != null) owner.stopServices();
        stopServices();
        if (owner != null) owner.afterStop();
        afterStop();
    }

    /**
     * Stops the shared Spark server and shuts down the scheduler that initSentinels started.
     */
    public void stopServices() {
        AlexandriaSparkBuilder.instance().stop();
        scheduler.shutdown();
    }

    public abstract void afterStop();

    /**
     * initUI runs first so the shared Spark builder is configured for the UI, with the auth
     * parameters, before initRestServices registers the orders API on the same port.
     */
    public void startServices() {
        initUI();
        initAgenda();
        initRestServices();
        initSoapServices();
        initJmxServices();
        initTerminal();
        initMessagingServices();
        initSentinels();
        initSlackBots();
        initWorkflow();
        initCli();
    }

    public PushService pushService() {
        return this.pushService;
    }

    /**
     * Returns a new list, so callers can iterate it while souls are registered or removed.
     */
    public List<Soul> souls() {
        return new ArrayList<>(this.uiSouls.values());
    }

    public Optional<Soul> soul(String clientId) {
        return Optional.ofNullable(this.uiSouls.get(clientId));
    }

    public void registerSoul(String clientId, Soul soul) {
        this.uiSouls.put(clientId, soul);
    }

    /**
     * Listeners also fire when the id was never registered and the map was already empty, because
     * only the size after removal is checked.
     */
    public void unRegisterSoul(String clientId) {
        this.uiSouls.remove(clientId);
        if (this.uiSouls.size() <= 0) {
            notifySoulsClosed();
        }
    }

    public void onSoulsClosed(SoulsClosed listener) {
        this.soulsClosedListeners.add(listener);
    }

    private void notifySoulsClosed() {
        this.soulsClosedListeners.forEach(l -> l.accept());
    }

    /**
     * federationUrl is null when federation_url is unset or cannot be turned into a URL.
     */
    protected abstract AuthService authService(URL federationUrl);

    public AlexandriaScheduler scheduler() {
        return this.scheduler;
    }

    /**
     * Runs after the auth and push services exist but before the Monet elements and displays are
     * registered on the instance.
     */
    protected void beforeSetupMonetElementsUi(UISpark sparkInstance) {
        ;
    }

    public void setupMonetElementsUi() {
        // Without a port nothing is set up, and authService and pushService stay null. A port that
        // is not numeric makes parseInt throw NumberFormatException.
        if (configuration().get("port") == null || configuration().get("port").isEmpty()) return;
        this.authService = authService(url(configuration().get("federation_url")));
        AlexandriaSparkBuilder.setup(Integer.parseInt(configuration().get("port")), "www/");
        AlexandriaSparkBuilder.setUI(true);
        AlexandriaSparkBuilder.addParameters(this.authService);
        this.pushService = new PushService();
        final UISpark sparkInstance = AlexandriaSparkBuilder.<UISpark>instance();
        beforeSetupMonetElementsUi(sparkInstance);
        io.mitenix.monet.box.ui.MonetElementsService.init(sparkInstance, ((MonetBox)this)
                , this.pushService, new RouteDispatcher());
        UiElementsService.initDisplays(sparkInstance, this.pushService);
    }

    private void initRestServices() {
        if (configuration().get("port") == null || configuration().get("port").isEmpty()) return;
        AlexandriaSparkBuilder.setup(Integer.parseInt(configuration().get("port")), "www/");
        // Registers the orders API on the same server that the UI uses.
        OrdersApiService.setup(AlexandriaSparkBuilder.instance(), ((MonetBox)this));
        AlexandriaSparkBuilder.instance().start();
        Logger.info("Rest service " + "ordersApi" + ": started at port " + configuration().get("port") + "!");
    }

    private void initSoapServices() {
    }

    private void initMessagingServices() {
    }

    private void initJmxServices() {
    }

    private void initSlackBots() {
    }

    private void initUI() {
        setupMonetElementsUi();
        initTranslatorService();
        final UISpark sparkMonetElementsInstance = AlexandriaSparkBuilder.instance();
        sparkMonetElementsInstance.start();
        Logger.info("UI " + "MonetElements" + ": started at port " + configuration().get("port") + "!");
    }

    /**
     * The box's own dictionaries are added before the Alexandria library ones.
     */
    private void initTranslatorService() {
        translatorService = new TranslatorService();
        translatorService.addAll(I18n.dictionaries());
        translatorService.addAll(io.mitenix.alexandria.I18n.dictionaries());
    }

    protected void initConnector() {
    }

    protected void initTerminal() {
    }

    /**
     * Sentinel tasks are registered with the configured home directory. The scheduler is started
     * only after that, so they run from the beginning.
     */
    protected void initSentinels() {
        Sentinels.init(this.scheduler, this.configuration.home(), ((MonetBox)this));
        this.scheduler.start();
    }

    protected void initWorkflow() {
    }

    protected void initAgenda() {
    }

    protected void initCli() {
    }

    /**
     * Turning off parent handlers keeps records from also reaching the root logger's handlers, so
     * each INFO record is printed once by the Alexandria formatter.
     */
    protected void initJavaLogger() {
        java.util.logging.Logger javaLogger = java.util.logging.Logger.getGlobal();
        java.util.logging.ConsoleHandler handler = new java.util.logging.ConsoleHandler();
        handler.setLevel(java.util.logging.Level.INFO);
        handler.setFormatter(new io.mitenix.alexandria.logger.Formatter());

        javaLogger.setUseParentHandlers(false);
        javaLogger.addHandler(handler);

        io.mitenix.alexandria.logger4j.Logger.init();
    }

    /**
     * Returns null for null input and for any string that URI or toURL rejects. For example, a
     * string with no scheme is not absolute, so toURL throws IllegalArgumentException.
     */
    public static URL url(String url) {
        if (url == null) return null;
        try {
            return new URI(url).toURL();
        } catch (MalformedURLException| URISyntaxException| IllegalArgumentException  e) {
            return null;
        }
    }

}
