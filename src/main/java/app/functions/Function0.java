/*
 * Generic callable with no arguments that returns an R value.
 */
package app.functions;

import kotlin.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
