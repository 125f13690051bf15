// Stand-in for the backend SDK's model SsoTokensResponse.
package com.bfan.sdk.model;

public class SsoTokensResponse {
}
