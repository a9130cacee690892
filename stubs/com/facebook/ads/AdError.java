// Stand-in for the Facebook Audience Network SDK: the error a load answers with when no ad is served.
package com.facebook.ads;

public class AdError {
}
