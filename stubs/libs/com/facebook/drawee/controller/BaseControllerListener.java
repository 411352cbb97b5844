// Stands in for Fresco's BaseControllerListener (com.facebook.fresco:drawee): a listener that
// does nothing.
package com.facebook.drawee.controller;

public class BaseControllerListener implements ControllerListener {
}
