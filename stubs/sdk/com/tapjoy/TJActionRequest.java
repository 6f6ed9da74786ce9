// Stand-in for the Tapjoy SDK's purchase/reward action request.
package com.tapjoy;

public interface TJActionRequest {
}
