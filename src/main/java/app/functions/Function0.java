package app.functions;

import app.callable.FunctionType;

/**
 * Function type taking no arguments and returning R.
 */
public interface Function0<R> extends FunctionType<R> {
    R invoke();
}
