// Stand-in for the Facebook Audience Network's ad interface under its obfuscated name.
package com.facebook.ads;

public interface a_2 {
}
