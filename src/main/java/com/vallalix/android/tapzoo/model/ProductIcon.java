package com.vallalix.android.tapzoo.model;

/**
 * The kind of thing a type describes, telling cages, structures, avatars, sidewalks and trash
 * apart.
 */
public enum ProductIcon {
    /**
     * ObjectType reports STRUCTURE for every tree, structure and staff type.
     */
    CAGE, STRUCTURE, AVATAR, SIDEWALK, TRASH
}
