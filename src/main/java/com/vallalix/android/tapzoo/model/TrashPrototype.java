/*
 * Object type for a one-by-one trash piece whose type name is always the TRASH grid category,
 * whatever its own name.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Object type for a piece of trash
 */
class TrashPrototype extends BaseObjectType {
    public TrashPrototype(String name) {
        super(name, 1, 1);
    }

    @Override
    public String getTypeName() {
        return GridObjectType.TRASH.name();
    }

    @Override
    public ProductIcon getKind() {
        return ProductIcon.TRASH;
    }
}
