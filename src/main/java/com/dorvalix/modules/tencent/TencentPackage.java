package com.dorvalix.modules.tencent;

import com.dorvalix.modules.EmptyPackage;

/**
 * Registered in MainApplication's packages; nothing says what it exports, so it exports nothing.
 */
public class TencentPackage extends EmptyPackage {
}
