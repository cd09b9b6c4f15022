package com.nbx.permission;

/** STAND-IN (stubs/): how the permission helper library asks: one description dialog first, or none. */
public enum NbxStyle {
    SingleDialogDesc, NoDesc
}
