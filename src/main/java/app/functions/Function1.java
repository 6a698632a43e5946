package app.functions;

import app.callable.FunctionType;

/**
 * Function type taking one argument and returning R.
 */
public interface Function1<P1, R> extends FunctionType<R> {
    R invoke(P1 p1);
}
