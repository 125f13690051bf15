// Stand-in for the backend SDK's model Reach5Response.
package com.bfan.sdk.model;

public class Reach5Response {
}
