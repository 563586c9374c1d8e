package com.pellavio.tablenow.functions.browse;

public interface IViewTableReservation {
}
