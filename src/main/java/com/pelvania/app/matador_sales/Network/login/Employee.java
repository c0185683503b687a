/*
 * Employee record that Gson fills from the login response's employee object, including the nested
 * Designation that supplies the role.
 */
package com.pelvania.app.matador_sales.Network.login;

import java.io.Serializable;

public class Employee implements Serializable {

    public int id;

    public String employeeIdentifier;

    public String name;

    public Designation designation;

    public Integer status;
}
