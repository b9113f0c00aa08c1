// Stands in for AutoSize: marker for activities that opt out of density adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
