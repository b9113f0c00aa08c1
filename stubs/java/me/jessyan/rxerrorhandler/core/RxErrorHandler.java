// Stands in for RxErrorHandler: the app only injects and holds it, so it is a plain type here.
package me.jessyan.rxerrorhandler.core;

public class RxErrorHandler {
}
