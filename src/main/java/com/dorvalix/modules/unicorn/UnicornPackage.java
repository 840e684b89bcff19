package com.dorvalix.modules.unicorn;

import com.dorvalix.modules.EmptyPackage;

/**
 * Registered in MainApplication's packages; nothing says what it exports, so it exports nothing.
 */
public class UnicornPackage extends EmptyPackage {
}
