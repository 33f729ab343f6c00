/*
 * Base for request actions that carry a SparkContext. Any malformed request becomes a BadRequest,
 * whatever Throwable caused it.
 */
package io.mitenix.monet.box.actions;

import io.mitenix.alexandria.exceptions.AlexandriaException;
import io.mitenix.alexandria.exceptions.BadRequest;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.rest.RequestErrorHandler;

public abstract class MonetAction implements RequestErrorHandler {
    
    public SparkContext context;
    
    @Override
    public void onMalformedRequest(Throwable e) throws AlexandriaException {
        throw new BadRequest("Malformed request");
    }
}
