/*
 * Gives typed access to box settings taken from the command line; each string getter returns get()
 * for one key.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.core.BoxConfiguration;

import java.io.File;

public class MonetConfiguration extends BoxConfiguration {

    public MonetConfiguration(String[] args) {
        super(args);
    }

	public String port() {
		return get("port");
	}

	public String federationUrl() {
		return get("federation_url");
	}

	public String title() {
		return get("title");
	}

	public String description() {
		return get("description");
	}

	public String logo() {
		return get("logo");
	}

	public String url() {
		return get("url");
	}

	public String local() {
		return get("local");
	}

    /**
     * Falls back to the JVM user.home property when no home argument was given.
     */
    public File home() {
        return new File(args.getOrDefault("home", System.getProperty("user.home")));
    }

}
