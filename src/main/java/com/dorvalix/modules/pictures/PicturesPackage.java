package com.dorvalix.modules.pictures;

import com.dorvalix.modules.EmptyPackage;

/**
 * Registered in MainApplication's packages; nothing says what it exports, so it exports nothing.
 */
public class PicturesPackage extends EmptyPackage {
}
