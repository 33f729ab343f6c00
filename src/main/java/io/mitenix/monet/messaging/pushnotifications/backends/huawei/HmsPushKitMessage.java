/*
 * Mutable data holder for one push request: an outer object with a validate-only flag wraps a
 * Message, which carries payload data, an optional Notification with title, body and image,
 * per-platform option maps, and a target given as a token list, topic or condition. Each setter
 * stores the value and returns its own object, so nested builders chain in one expression. Each of
 * the three levels renders its toString through JsonPretty.toJson.
 */
package io.mitenix.monet.messaging.pushnotifications.backends.huawei;

import io.mitenix.monet.messaging.emails.util.JsonPretty;

import java.util.List;
import java.util.Map;

public class HmsPushKitMessage {
	/**
	 * Starts false; only the chained setter changes it.
	 */
	private boolean validate_only;
	private Message message;
	
	public HmsPushKitMessage() {
	}
	
	public boolean validate_only() {
		return validate_only;
	}
	public HmsPushKitMessage validate_only(boolean validate_only) {
		this.validate_only = validate_only;
		return this;
	}
	
	public Message message() {
		return message;
	}
	public HmsPushKitMessage message(Message message) {
		this.message = message;
		return this;
	}
	
	public String toString() {
		return JsonPretty.toJson(this);
	}
	
	public static class Message {
		/**
		 * Typed as Object, so the payload's shape is left to the caller; it stays null unless set.
		 */
		private Object data;
		private Notification notification;
		/**
		 * These per-platform option maps are null unless set; the default builder never fills
		 * them.
		 */
		private Map<String, Object> android;
		private Map<String, Object> apns;
		private Map<String, Object> webpush;
		/**
		 * A list, so one message can name several devices; the default builder puts exactly one
		 * token here.
		 */
		private List<String> token;
		private String topic;
		private String condition;
		
		public Message() {
		}
		
		public Object data() {
			return data;
		}
		public Message data(Object data) {
			this.data = data;
			return this;
		}
		
		public Notification notification() {
			return notification;
		}
		public Message notification(Notification notification) {
			this.notification = notification;
			return this;
		}

		public Map<String, Object> android() {
			return android;
		}
		public Message android(Map<String, Object> android) {
			this.android = android;
			return this;
		}
		
		public Map<String, Object> apns() {
			return apns;
		}
		public Message apns(Map<String, Object> apns) {
			this.apns = apns;
			return this;
		}
		
		public Map<String, Object> webpush() {
			return webpush;
		}
		public Message webpush(Map<String, Object> webpush) {
			this.webpush = webpush;
			return this;
		}
		
		public List<String> token() {
			return token;
		}
		public Message token(List<String> token) {
			// Stores the given list reference itself, so later changes to a mutable list show in
			// this message.
			this.token = token;
			return this;
		}

		public String topic() {
			return topic;
		}
		public Message topic(String topic) {
			this.topic = topic;
			return this;
		}
		
		public String condition() {
			return condition;
		}
		public Message condition(String condition) {
			this.condition = condition;
			return this;
		}
		
		public String toString() {
			return JsonPretty.toJson(this);
		}
		
		public static class Notification {
			private String title;
			private String body;
			/**
			 * Never set by the default builder, so it stays null unless a custom builder fills it.
			 */
			private String image;
			
			public Notification() {
			}
			
			public String title() {
				return title;
			}
			public Notification title(String title) {
				this.title = title;
				return this;
			}
			
			public String body() {
				return body;
			}
			public Notification body(String body) {
				this.body = body;
				return this;
			}
			
			public String image() {
				return image;
			}
			public Notification image(String image) {
				this.image = image;
				return this;
			}
			
			public String toString() {
				return JsonPretty.toJson(this);
			}
		}
	}
}
