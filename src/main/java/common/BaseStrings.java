package common;

/**
 * Base of the string helpers.
 */
public class BaseStrings {
}
