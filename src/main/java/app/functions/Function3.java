package app.functions;

import app.callable.FunctionType;

/**
 * Three-parameter function type; this interface declares no invoke method itself.
 */
public interface Function3<P1, P2, P3, R> extends FunctionType<R> {
}
