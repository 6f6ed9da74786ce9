// Stand-in for the Facebook Audience Network's ad interface.
package com.facebook.ads;

public interface Ad {
}
