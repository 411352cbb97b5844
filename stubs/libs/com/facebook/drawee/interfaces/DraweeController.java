// Stands in for Fresco's DraweeController interface (com.facebook.fresco:drawee).
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
