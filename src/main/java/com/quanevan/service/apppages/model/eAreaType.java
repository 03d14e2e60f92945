package com.quanevan.service.apppages.model;

/** An area of the institution's home template, for managers, teachers or students. */
public enum eAreaType {
    manage_readArea, tea_readArea, stu_readArea, manage_expandMaterial, tea_expandMaterial, stu_expandMaterial
}
