// Stand-in for the backend SDK's model CustomLinks.
package com.bfan.sdk.model;

public class CustomLinks {
}
