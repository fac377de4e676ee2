package com.obmetra.globle.dancekrishna.classes;

/**
 * One row of the aarti list.
 */
public class AartiListData {

    /**
     * The text shown in the row.
     */
    public String aarti_name;
}
