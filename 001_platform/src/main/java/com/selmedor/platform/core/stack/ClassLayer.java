/*
 * Gives each code layer a fixed-width label for log lines and turns text back into a layer,
 * falling back to UNKNOWN.
 */
package com.selmedor.platform.core.stack;

import com.selmedor.platform.core.baseinterface.IName;

public enum ClassLayer implements IName
{
    CONTROLLER,

    SERVICE,

    DAO,

    UNKNOWN;

    /**
     * @return
     * @see com.selmedor.platform.core.baseinterface.IName#getName()
     */
    @Override
    public String getName()
    {
        // UNKNOWN reaches the default branch and keeps this empty string. The other labels are
        // padded to the 10 characters of CONTROLLER.
        String name = "";

        // names are padded to the same width
        switch (this)
        {
            case CONTROLLER:
                name = "CONTROLLER";
                break;
            case SERVICE:
                name = "SERVICE   ";
                break;
            case DAO:
                name = "DAO       ";
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * Matches on the constant name ignoring case, so "dao" gives DAO. Null or unmatched text gives
     * UNKNOWN.
     */
    public static ClassLayer instance(String name)
    {
        for (ClassLayer cl : ClassLayer.values())
        {
            if (cl.name().equalsIgnoreCase(name))
            {
                return cl;
            }
        }
        return UNKNOWN;
    }

    /**
     * @return
     * @see com.selmedor.platform.core.baseinterface.IName#getDescription()
     */
    @Override
    public String getDescription()
    {
        // Keeps the padding, e.g. "Class-Layer:DAO       ", and gives just "Class-Layer:" for
        // UNKNOWN.
        return new StringBuilder("Class-Layer:").append(getName()).toString();
    }

}
