/*
 * A project entity that adds active and product flags, a color, an abbreviation, and references to
 * its process and program. equals first requires the exact ProjectV2 class and a matching
 * inherited id and name. It then compares each added member, leaving process and program to
 * EntityV2 equality. hashCode folds the same members onto the inherited hash in that order.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ProjectV2 extends EntityV2 implements Serializable {

    @Key("isActive")
    public boolean isActive;

    @Key("color")
    public String color;

    @Key("isProduct")
    public boolean isProduct;

    @Key("abbreviation")
    public String abbreviation;

    /**
     * The nested process and program compare by id, name and class only, since ProcessV2 and
     * ProgramV2 add no members.
     */
    @Key("process")
    public ProcessV2 process;

    @Key("program")
    public ProgramV2 program;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ProjectV2.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ProjectV2 projectV2 = (ProjectV2) o;

        if (isActive != projectV2.isActive) return false;
        if (isProduct != projectV2.isProduct) return false;
        if (color != null ? !color.equals(projectV2.color) : projectV2.color != null)
            return false;
        if (abbreviation != null ? !abbreviation.equals(projectV2.abbreviation) : projectV2.abbreviation != null)
            return false;
        if (process != null ? !process.equals(projectV2.process) : projectV2.process != null)
            return false;
        return program != null ? program.equals(projectV2.program) : projectV2.program == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each boolean adds 1 or 0, followed by five more multiplies by 31. So two projects that
        // differ only in isActive get hashes that differ by 31^5, which is 28629151, modulo int
        // overflow.
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (isProduct ? 1 : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (abbreviation != null ? abbreviation.hashCode() : 0);
        result = 31 * result + (process != null ? process.hashCode() : 0);
        result = 31 * result + (program != null ? program.hashCode() : 0);
        return result;
    }
}
