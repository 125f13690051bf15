// Stand-in for the backend SDK's model ConsentData.
package com.bfan.sdk.model;

public class ConsentData {
}
