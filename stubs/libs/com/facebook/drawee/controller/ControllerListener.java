// Stands in for Fresco's ControllerListener interface (com.facebook.fresco:drawee); the stand-in
// reports no image events.
package com.facebook.drawee.controller;

public interface ControllerListener {
}
