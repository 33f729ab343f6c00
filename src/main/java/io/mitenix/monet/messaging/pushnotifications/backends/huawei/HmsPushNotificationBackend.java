/*
 * Sends push notifications through Huawei's push API using OAuth client credentials. Each send
 * reuses a cached token, fetching a new one from the login host when none is held or it is near
 * expiry, then posts the message made by the configured HmsPushKitMessageBuilder to the app's
 * messages:send endpoint. The push RequestBuilder is created in doStart and stays null before it,
 * so an earlier send fails into onError; token requests get a fresh login RequestBuilder each
 * time. sendNotification is synchronized, and the token request runs only inside it, so the cached
 * token is read and replaced under one lock.
 */
package io.mitenix.monet.messaging.pushnotifications.backends.huawei;

import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.restaccessor.RequestBuilder;
import io.mitenix.alexandria.restaccessor.Response;
import io.mitenix.monet.messaging.logging.MessagingLog;
import io.mitenix.monet.messaging.pushnotifications.PushNotification;
import io.mitenix.monet.messaging.pushnotifications.PushNotificationServicePipeline;
import io.mitenix.monet.messaging.pushnotifications.backends.PushNotificationsBackend;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HmsPushNotificationBackend extends PushNotificationsBackend {
	/**
	 * Built once at class load; a malformed value would make class initialization fail through
	 * createURL.
	 */
	private static final URL HuaweiPushApiURL = createURL("https://push-api.cloud.huawei.com/");
	private static final URL HuaweiOauthLoginURL = createURL("https://oauth-login.cloud.huawei.com/");
	
	private final Config config;
	private RequestBuilder requestBuilder;
	/**
	 * Null means no usable token: never fetched, or the last token request failed.
	 */
	private OauthToken oauthToken;
	/**
	 * Replaceable through setMessageBuilder, which never leaves it null.
	 */
	private HmsPushKitMessageBuilder messageBuilder = new HmsPushKitMessageBuilder.Default();
	
	public HmsPushNotificationBackend(Config config) {
		super("HMSPushKit");
		
		this.config = config;
	}
	
	@Override
	protected void doStart() {
		requestBuilder = createPushRequestBuilder();
	}
	
	@Override
	public synchronized void sendNotification(PushNotification notification) {
		try {
			// Refreshes when no token is held or it is within 60 seconds of expiry; the request
			// clears the token first, so a failed refresh leaves it null.
			if (oauthToken == null || oauthToken.hasExpired()) requestHuaweiOauthToken();
			// A failed token request was already reported through onError, so the notification is
			// dropped without further report.
			if (oauthToken == null) return;
			
			// The pipeline can veto the send; this check comes after authentication, so a token
			// may be fetched even for a vetoed notification.
			if (!notificationPipeline().onBeforeSend(notification)) return;
			
			var message = messageBuilder.build(notification);
			
			// The HTTP status is not checked here; getSendResult records a non-200 code as an
			// error. With appId 12345 the path is v1/12345/messages:send.
			var response = requestBuilder.bearerAuth(oauthToken.access_token)
				.headerParameter("Content-Type", "application/json")
				.entityPart("body", message)
				.build(RequestBuilder.Method.POST, "v1/" + config.appId + "/messages:send")
				.execute();
			
			notificationPipeline().onAfterSend(notification, getSendResult(response));
		}
		catch (Throwable e) {
			// Catching Throwable means even Errors go to the pipeline and never leave this method.
			notificationPipeline().onError(e);
		}
	}
	
	private void requestHuaweiOauthToken() {
		try {
			// Cleared first so that any failure below leaves no stale token behind.
			oauthToken = null;
			
			// This local shadows the push requestBuilder field; token requests go to the login
			// host instead.
			var requestBuilder = createLoginRequestBuilder();
			
			List<NameValuePair> nvps = new ArrayList<>();
			nvps.add(new BasicNameValuePair("grant_type", "client_credentials"));
			nvps.add(new BasicNameValuePair("client_id", config.appId));
			nvps.add(new BasicNameValuePair("client_secret", config.clientSecret));
			
			Response response = requestBuilder
				.headerParameter("Content-Type", "application/x-www-form-urlencoded")
				.entityPart(new UrlEncodedFormEntity(nvps, StandardCharsets.UTF_8))
				.build(RequestBuilder.Method.POST, "oauth2/v3/token")
				.execute();
			// Only status 200 counts as success; the thrown message carries the code and body and
			// is reported by the catch below.
			if (response.code() != 200) throw new Exception("Error (" + response.code() + "): " + response.content());
			
			oauthToken = Json.fromString(response.content(), OauthToken.class);
			// Stamps the fetch time that hasExpired measures from, so it must follow parsing.
			oauthToken.init();
		}
		catch (Throwable e) {
			// Reports the failure and returns with oauthToken null, which makes sendNotification
			// skip the send.
			notificationPipeline().onError(e);
		}
	}
	
	private PushNotificationServicePipeline.SendResult getSendResult(Response response) {
		// Holds a single response, since each call posts exactly one message.
		var sendResult = new PushNotificationServicePipeline.SendResult(name());
		sendResult.responses.add(getSendResponse(response));
		return sendResult;
	}
	
	private PushNotificationServicePipeline.SendResponse getSendResponse(Response response) {
		var content = response.content();
		
		Exception error = null;
		// Any other code, including other 2xx codes, is recorded as an error.
		if (response.code() != 200) {
			error = new Exception("Error (" + response.code() + "): " + response.content());
		}
		
		var r = new PushNotificationServicePipeline.SendResponse(error);
		
		// The raw body and content type are kept in info whatever the status.
		r.info.put("content", content);
		r.info.put("Content-Type", response.contentType());
		
		return r;
	}
	
	private static URL createURL(String url) {
		try {
			return new URL(url);
		}
		catch (MalformedURLException e) {
			MessagingLog.error(e);
			// Logged, then rethrown unchecked; since this runs in static field initializers, a
			// failure stops the class from loading.
			throw new RuntimeException("Could not create URL " + url + ": " + e.getMessage(), e);
		}
	}
	
	private RequestBuilder createPushRequestBuilder() {
		// When a proxy is configured, only its host and port are passed on; the proxy type is not
		// consulted.
		return new RequestBuilder(HuaweiPushApiURL, config.proxy == null ? null : httpHostFromProxy());
	}
	
	private RequestBuilder createLoginRequestBuilder() {
		return new RequestBuilder(HuaweiOauthLoginURL, config.proxy == null ? null : httpHostFromProxy());
	}
	
	private HttpHost httpHostFromProxy() {
		// The cast requires the proxy address to be an InetSocketAddress; any other SocketAddress
		// type throws ClassCastException.
		InetSocketAddress address = (InetSocketAddress) config.proxy.address();
		return new HttpHost(address.getHostName(), address.getPort());
	}
	
	public HmsPushNotificationBackend setMessageBuilder(HmsPushKitMessageBuilder messageBuilder) {
		// Passing null restores the default builder.
		this.messageBuilder = messageBuilder == null ? new HmsPushKitMessageBuilder.Default() : messageBuilder;
		return this;
	}
	
	public static class Config {
		private String appId;
		private String clientSecret;
		private String token;
		/**
		 * Not read from properties; only the chained setter sets it, and null means no proxy host
		 * is passed to RequestBuilder.
		 */
		private Proxy proxy;
		
		public Config() {
		}
		
		public Config(Properties properties) {
			set(properties);
		}
		
		/**
		 * Parses text in java.util.Properties format; an IOException from load is rethrown
		 * unchecked.
		 */
		public Config(String propertiesString) {
			Properties properties = new Properties();
			try {
				properties.load(new StringReader(propertiesString));
				set(properties);
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		public String appId() {
			return appId;
		}
		
		public Config appId(String appId) {
			this.appId = appId;
			return this;
		}
		
		public String clientSecret() {
			return clientSecret;
		}
		
		public Config clientSecret(String clientSecret) {
			this.clientSecret = clientSecret;
			return this;
		}
		
		public String token() {
			return token;
		}
		
		public Config token(String token) {
			this.token = token;
			return this;
		}
		
		public Proxy proxy() {
			return proxy;
		}
		
		public Config proxy(Proxy proxy) {
			this.proxy = proxy;
			return this;
		}
		
		private void set(Properties properties) {
			// All three keys are required, and a missing one throws NullPointerException; proxy is
			// left untouched.
			this.appId = Objects.requireNonNull(properties.getProperty("pushkit.appid"));
			this.clientSecret = Objects.requireNonNull(properties.getProperty("pushkit.clientsecret"));
			this.token = Objects.requireNonNull(properties.getProperty("pushkit.token"));
		}
		
		public String toString() {
			return Json.toString(this);
		}
	}
	
	private static class OauthToken {
		public String access_token;
		/**
		 * Compared as seconds by hasExpired.
		 */
		public int expires_in;
		public String token_type;
		
		private LocalDateTime ts;
		
		public void init() {
			ts = LocalDateTime.now();
		}
		
		// Treats the token as expired 60 seconds before its actual expiry
		public boolean hasExpired() {
			// Example: with expires_in 3600 and ts 3540 seconds ago, 3540 + 60 >= 3600, so the
			// token is refreshed after about 59 minutes.
			return ChronoUnit.SECONDS.between(ts, LocalDateTime.now()) + 60 >= expires_in;
		}
	}
}
