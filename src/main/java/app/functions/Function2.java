package app.functions;

import app.callable.FunctionType;

/**
 * Function type taking two arguments and returning R.
 */
public interface Function2<P1, P2, R> extends FunctionType<R> {
    R invoke(P1 p1, P2 p2);
}
