/*
 * String key-value request parameters that keep their insertion order.
 */
package com.dalravia.net;

import java.util.LinkedHashMap;

public class RunerParams extends LinkedHashMap<String,String> {
}
