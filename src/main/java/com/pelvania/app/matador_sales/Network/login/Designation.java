/*
 * Job designation that Gson fills from the login response; POSTLogin uses its id as the employee's
 * role code.
 */
package com.pelvania.app.matador_sales.Network.login;

import java.io.Serializable;

public class Designation implements Serializable {

    public int id;

    public String name;

    public Long createdById, updatedById;

    public Long creationDate, updateDate;

    public Integer status;
}
