package com.quanevan.service.apppages.model;

import java.util.List;

/** An area of the home template (the reading area, expanding material ...): its name and modules. */
public class AreasModel {
    public eAreaType areaType;
    public String name;
    public List<SubassemblyBean> subassemblys;

    public String getName() {
        return name;
    }
}
