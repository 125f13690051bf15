// Stand-in for the backend SDK's model LadderLevelsItem.
package com.bfan.sdk.model;

public class LadderLevelsItem {
}
