// Stand-in for the backend SDK's model Points.
package com.bfan.sdk.model;

public class Points {
}
