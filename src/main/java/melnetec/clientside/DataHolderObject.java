/*
 * Pairs a CSOAdditional with a CSOProduct for one table cell; MultiEditor marks that product as
 * selected on the additional.
 */
package melnetec.clientside;

/**
 * Helfer Objekt
 */
class DataHolderObject {
    private CSOAdditional additional;
    private CSOProduct product;

    public DataHolderObject(CSOAdditional additional, CSOProduct product) {
        this.additional = additional;
        this.product = product;
    }

    public CSOAdditional getAdditional() {
        return additional;
    }

    public CSOProduct getProduct() {
        return product;
    }
}
