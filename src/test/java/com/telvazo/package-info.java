/** The game's tests draw for real, as a device does. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.telvazo;

import org.robolectric.annotation.GraphicsMode;
