// Stand-in for the backend SDK's model OrgNotificationFilters.
package com.bfan.sdk.model;

public class OrgNotificationFilters {
}
