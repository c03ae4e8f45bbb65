package com.bytedance.ttgame.rocketapi.account.internal;

import java.io.Serializable;

/**
 * The "data" of a devices-info answer. No caller reads a field of it yet.
 */
public class DevicesInfoData implements Serializable {
}
