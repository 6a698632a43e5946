// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy.
package upstream;

public class DefaultLoadErrorHandlingPolicy {
}
