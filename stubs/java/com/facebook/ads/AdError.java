/* Stand-in for the Audience Network SDK, which no registry here serves: offline, no ad loads. */
package com.facebook.ads;

public class AdError {
}
