package com.nbx.permission;

// SKELETON: to be filled (helper A1)
public enum NbxStyle {
    SingleDialogDesc, NoDesc
}
