// Stand-in for the Oneway ad SDK's errors.
package mobi.oneway.sdk;

public enum OnewaySdkError {
    NO_FILL, SHOW_ERROR
}
