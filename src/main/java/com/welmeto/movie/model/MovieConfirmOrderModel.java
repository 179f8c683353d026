package com.welmeto.movie.model;

public class MovieConfirmOrderModel {
}
