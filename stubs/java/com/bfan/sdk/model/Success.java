// Stand-in for the backend SDK's model Success.
package com.bfan.sdk.model;

public class Success {
}
