/*
 * Serializable message made of a type string plus a nested Parameter that holds order and bill
 * ids. The two-argument constructor sets both fields, and the no-argument constructors leave
 * everything null.
 */
package com.galritia.hybrid.bean;

import java.io.Serializable;

public class HybridData implements Serializable {

    private String type;
    private Parameter data;

    /**
     * Leaves type and data null until the setters are called.
     */
    public HybridData() {
    }

    public HybridData(String type, Parameter data) {
        super();
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Parameter getData() {
        return data;
    }

    public void setData(Parameter data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built and serialized without an outer HybridData instance.
     */
    public static class Parameter implements Serializable {
        private String furthConsultOrderId;
        private String consultBillId;

        public String getConsultBillId() {
            return consultBillId;
        }

        public void setConsultBillId(String consultBillId) {
            this.consultBillId = consultBillId;
        }

        /**
         * Sets only furthConsultOrderId; consultBillId stays null until setConsultBillId is
         * called.
         */
        public Parameter(String furthConsultOrderId, String reason) {
            super();
            this.furthConsultOrderId = furthConsultOrderId;

        }

        public Parameter() {
            super();
        }

        public String getFurthConsultOrderId() {
            return furthConsultOrderId;
        }

        public void setFurthConsultOrderId(String furthConsultOrderId) {
            this.furthConsultOrderId = furthConsultOrderId;
        }

    }
}
