// Stand-in for the Facebook Audience Network SDK: an ad network is not rebuilt; no ad is ever served.
package com.facebook.ads;

public interface Ad {
}
