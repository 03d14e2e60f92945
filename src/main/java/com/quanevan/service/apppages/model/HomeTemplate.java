package com.quanevan.service.apppages.model;

import java.util.List;

/** The institution's home template: its areas, each with its modules. */
public class HomeTemplate {
    public String templateType;
    public List<AreasModel> areas;

    /** The modules of the area of the type, or null when the template has no such area. */
    public List<SubassemblyBean> getSubassemblyListByAreaType(eAreaType areaType) {
        if (areas == null) return null;
        for (AreasModel area : areas) {
            if (area.areaType == areaType) return area.subassemblys;
        }
        return null;
    }
}
