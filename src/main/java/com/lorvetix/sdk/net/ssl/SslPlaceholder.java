/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvetix.sdk.net.ssl;

class SslPlaceholder {
}
